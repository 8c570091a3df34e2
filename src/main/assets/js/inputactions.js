// Learn test page: Validate checks the question's answer, marks it right or wrong, and shows the
// correct choices and the solution.

function choiceKey(input) {
    var value = normalize(input.value);
    return input.getAttribute('data-type') === 'TR' ? input.getAttribute('index') + '~' + value : value;
}

function validateQuestion(question) {
    var seq = question.getAttribute('question-seq');
    if (!state.answered[seq]) {
        return;
    }
    var correct = isCorrect(question);
    state.validate[seq] = correct;
    var rights = question.querySelectorAll('.ios-right');
    var wrongs = question.querySelectorAll('.ios-wrong');
    for (var i = 0; i < rights.length; i++) {
        rights[i].classList.toggle('hidden', !correct);
        wrongs[i].classList.toggle('hidden', correct);
    }
    var correctKeys = question.getAttribute('correct').split(',').map(normalize);
    var inputs = question.querySelectorAll('.answerchoices input');
    for (var j = 0; j < inputs.length; j++) {
        if (inputs[j].getAttribute('data-type') !== 'TX' && correctKeys.indexOf(choiceKey(inputs[j])) >= 0) {
            inputs[j].parentNode.classList.add('correctchoice');
        }
    }
    var revealed = question.querySelectorAll('.solution, .correctanswer');
    for (var k = 0; k < revealed.length; k++) {
        revealed[k].classList.remove('hidden');
    }
    updateLegend();
}

document.addEventListener('click', function (event) {
    if (event.target.classList.contains('validate')) {
        validateQuestion(questionOf(event.target));
    }
});
