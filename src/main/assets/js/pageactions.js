// Shared by the learn and full test pages. Java sets timer, totalSeconds, totalquestions,
// answerstats (the saved state, or {}) and atquestion before this script runs; each page's own
// script defines legendCount() and its buttons.

var state = {
    review: answerstats.review || {},
    answered: answerstats.answered || {},
    validate: answerstats.validate || {}
};

function questions() {
    return document.querySelectorAll('.question[question-seq]');
}

function questionOf(element) {
    while (element && !(element.classList && element.classList.contains('question'))) {
        element = element.parentNode;
    }
    return element;
}

function questionCount() {
    return typeof totalquestions === 'number' ? totalquestions : questions().length;
}

function keys(object) {
    return Object.keys(object).filter(function (key) {
        return object[key] !== false;
    });
}

// What the question's inputs hold: choice indexes (R, C), the text (TX) or "row~choice" (TR).
function readAnswer(question) {
    var values = [];
    var inputs = question.querySelectorAll('.answerchoices input');
    for (var i = 0; i < inputs.length; i++) {
        var input = inputs[i];
        var type = input.getAttribute('data-type');
        if (type === 'TX') {
            if (input.value.trim() !== '') {
                values.push(input.value.trim());
            }
        } else if (input.checked) {
            values.push(type === 'TR' ? input.getAttribute('index') + '~' + input.value : parseInt(input.value, 10));
        }
    }
    return values;
}

// The answer is right when the answered set equals the set in the question's correct attribute.
function isCorrect(question) {
    var seq = question.getAttribute('question-seq');
    var given = (state.answered[seq] || []).map(normalize).sort();
    var correct = question.getAttribute('correct').split(',').map(normalize).sort();
    return given.length === correct.length && given.every(function (value, i) {
        return value === correct[i];
    });
}

function normalize(value) {
    var text = String(value).trim();
    return text !== '' && !isNaN(text) ? String(Number(text)) : text;
}

function updateLegend() {
    document.getElementById('legendscore').textContent = ' Answered ' + legendCount() + ' of ' + questionCount();
}

function recordAnswer(question) {
    var seq = question.getAttribute('question-seq');
    var values = readAnswer(question);
    if (values.length > 0) {
        state.answered[seq] = values;
    } else {
        delete state.answered[seq];
    }
    question.classList.toggle('answered', values.length > 0);
    updateLegend();
}

function attemptStatus() {
    var count = questionCount();
    return String(count > 0 ? Math.round(keys(state.answered).length * 100 / count) : 0);
}

// The state that Java saves: with nothing answered only the review marks and the status.
function testState() {
    var saved = {review: state.review, attemptstatus: attemptStatus()};
    if (keys(state.answered).length > 0) {
        saved.answered = state.answered;
        saved.validate = state.validate;
        saved.atquestion = atquestion;
        saved.totalSeconds = totalSeconds;
    }
    return saved;
}

// Called by Java on back and home; a read-only page (no timer) keeps nothing.
function saveTestData() {
    if (timer) {
        window.testPageJSInterface.saveCurrentState(JSON.stringify(testState()));
    }
}

function showFilter(filter) {
    var links = document.querySelectorAll('.haction');
    for (var i = 0; i < links.length; i++) {
        links[i].classList.toggle('active', links[i].id === filter);
    }
    var all = document.querySelectorAll('.question');
    var shown = 0;
    for (var j = 0; j < all.length; j++) {
        var question = all[j];
        var show = filter === 'allquestions';
        if (question.hasAttribute('question-seq')) {
            show = show || (filter === 'unanswered' && !question.classList.contains('answered'))
                || (filter === 'reviewquestions' && question.classList.contains('reviewlater'))
                || (filter === 'correctans' && question.classList.contains('correctans'))
                || (filter === 'wrongans' && question.classList.contains('wrongans'));
        }
        question.classList.toggle('hidden', !show);
        shown += show ? 1 : 0;
    }
    document.getElementById('emptylist').textContent = shown === 0 ? 'No questions here.' : '';
}

function formatTime(seconds) {
    var minutes = Math.floor(seconds / 60);
    var rest = seconds % 60;
    return (minutes < 10 ? '0' : '') + minutes + ':' + (rest < 10 ? '0' : '') + rest;
}

function startTimer() {
    var display = document.getElementById('timer');
    display.textContent = formatTime(totalSeconds);
    if (timer) {
        setInterval(function () {
            totalSeconds++;
            display.textContent = formatTime(totalSeconds);
        }, 1000);
    }
}

function visibleQuestions() {
    return Array.prototype.filter.call(questions(), function (question) {
        return !question.classList.contains('hidden');
    });
}

function showCurrentQuestion(question) {
    atquestion = parseInt(question.getAttribute('question-seq'), 10) || 0;
    var label = document.querySelector('.currentqno');
    if (label) {
        label.textContent = 'Q ' + question.getAttribute('question-seq');
    }
}

// The scroll buttons move to the previous or next question.
function scrollQuestions(step) {
    var list = visibleQuestions();
    var current = 0;
    for (var i = 0; i < list.length; i++) {
        if (list[i].getBoundingClientRect().top <= 1) {
            current = i;
        }
    }
    var target = list[Math.max(0, Math.min(list.length - 1, current + step))];
    if (target) {
        target.scrollIntoView();
        showCurrentQuestion(target);
    }
}

function reportbug(id) {
    window.testPageJSInterface.reportBug(id);
}

function openyoutubeurl(url) {
    window.testPageJSInterface.openYouTube(url.trim());
}

function onlynumbers(input) {
    input.value = input.value.replace(/[^0-9.\-]/g, '');
}

document.addEventListener('DOMContentLoaded', function () {
    document.addEventListener('change', function (event) {
        var input = event.target;
        var question = questionOf(input);
        if (!question || !question.hasAttribute('question-seq')) {
            return;
        }
        if (input.getAttribute('data-type') === 'review') {
            var seq = input.getAttribute('seq');
            if (input.checked) {
                state.review[seq] = true;
            } else {
                delete state.review[seq];
            }
            question.classList.toggle('reviewlater', input.checked);
        } else {
            recordAnswer(question);
        }
    });
    document.addEventListener('input', function (event) {
        if (event.target.getAttribute('data-type') === 'TX') {
            recordAnswer(questionOf(event.target));
        }
    });
    var links = document.querySelectorAll('.haction');
    for (var i = 0; i < links.length; i++) {
        links[i].addEventListener('click', function (event) {
            showFilter(event.currentTarget.id);
        });
    }
    document.querySelector('.floatbutton .fa-caret-up').addEventListener('click', function () {
        scrollQuestions(-1);
    });
    document.querySelector('.floatbutton .fa-caret-down').addEventListener('click', function () {
        scrollQuestions(1);
    });
    startTimer();
    var resumed = document.querySelector(".question[question-seq='" + atquestion + "']");
    if (resumed) {
        resumed.scrollIntoView();
        showCurrentQuestion(resumed);
    }
});
