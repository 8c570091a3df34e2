// Notes page: a topic's header shows or hides its subtopics.

document.addEventListener('click', function (event) {
    var header = event.target;
    while (header && !(header.classList && header.classList.contains('notes-header'))) {
        header = header.parentNode;
    }
    if (header) {
        document.getElementById('card-sections-' + header.id.replace('card-header-', '')).classList.toggle('hidden');
    }
});

// Called by Java when a search starts, so that it finds in every topic.
function expandAllNotesCards() {
    var sections = document.querySelectorAll('.notes-sections');
    for (var i = 0; i < sections.length; i++) {
        sections[i].classList.remove('hidden');
    }
}
